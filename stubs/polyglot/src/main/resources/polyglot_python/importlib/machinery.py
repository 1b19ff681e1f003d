# Part of the polyglot stand-in (stubs/polyglot), which runs Python on Jython 2.7: Context puts its
# polyglot_python folder on every context's sys.path ahead of Jython's own library.
# importlib.machinery.ModuleSpec for the adapter's Python runtime (Jython 2.7 has no specs).


class ModuleSpec(object):
    def __init__(self, name, loader, origin=None, is_package=None):
        self.name = name
        self.loader = loader
        self.origin = origin
        self.submodule_search_locations = [] if is_package else None

    @property
    def parent(self):
        if self.submodule_search_locations is None:
            return self.name.rpartition('.')[0]
        return self.name
