# Part of the polyglot stand-in (stubs/polyglot), which runs Python on Jython 2.7: Context puts its
# polyglot_python folder on every context's sys.path ahead of Jython's own library.
# importlib.abc for the adapter's Python runtime. Jython 2.7 asks a sys.meta_path finder for
# find_module(name, path) and loads through load_module(name); Python 3 finders answer find_spec and
# loaders create_module/exec_module. MetaPathFinder and Loader join the two. Jython also asks the
# finders on sys.meta_path before its own path search, so a finder here first lets the import go
# ahead without it, which is the order Python 3 has for a finder appended to sys.meta_path.
import sys
import types


class _Found(object):
    def load_module(self, fullname):
        return sys.modules[fullname]


class _SpecLoader(object):
    def __init__(self, spec):
        self.spec = spec

    def load_module(self, fullname):
        spec = self.spec
        module = spec.loader.create_module(spec)
        if module is None:
            module = types.ModuleType(spec.name)
        if isinstance(module, types.ModuleType):
            module.__loader__ = spec.loader
            module.__spec__ = spec
        sys.modules[fullname] = module
        spec.loader.exec_module(module)
        module = sys.modules[fullname]
        parent, _, child = fullname.rpartition('.')
        if parent and parent in sys.modules:
            setattr(sys.modules[parent], child, module)
        return module


def _found_without(finder, fullname):
    saved = list(sys.meta_path)
    sys.meta_path[:] = [f for f in saved if f is not finder]
    try:
        __import__(fullname)
        return fullname in sys.modules
    except ImportError as e:
        # Only "not found" lets this finder try; an error inside a found module goes on.
        if str(e) != 'No module named ' + fullname.rpartition('.')[2]:
            raise
        return False
    finally:
        sys.meta_path[:] = saved


class MetaPathFinder(object):
    def find_spec(self, fullname, path, target=None):
        return None

    def find_module(self, fullname, path=None):
        if _found_without(self, fullname):
            return _Found()
        spec = self.find_spec(fullname, path)
        return None if spec is None else _SpecLoader(spec)

    def invalidate_caches(self):
        pass


class Loader(object):
    def create_module(self, spec):
        return None

    def exec_module(self, module):
        pass
