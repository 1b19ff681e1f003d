# Part of the polyglot stand-in (stubs/polyglot), which runs Python on Jython 2.7: Context puts its
# polyglot_python folder on every context's sys.path ahead of Jython's own library.
# importlib for the adapter's Python runtime. The polyglot stand-in runs Jython 2.7, whose importlib
# has only import_module; the adapter also calls invalidate_caches, and its import hook uses the
# abc and machinery submodules beside this file.
import sys


def import_module(name, package=None):
    if name.startswith('.'):
        level = len(name) - len(name.lstrip('.'))
        base = package.rsplit('.', level - 1)[0]
        name = base + '.' + name[level:] if name[level:] else base
    __import__(name)
    return sys.modules[name]


def invalidate_caches():
    for finder in sys.meta_path:
        if hasattr(finder, 'invalidate_caches'):
            finder.invalidate_caches()


# Loaded with the package, so importlib.machinery and importlib.abc stay reachable after the
# adapter's hot reload imports importlib again.
from importlib import abc, machinery
