# Example mod for fabric-language-python (Python 2.7 syntax: the polyglot stand-in runs Jython).
