# minecraft_py: Python-side files of fabric-language-python. sidecar_server.py runs under the
# machine's own Python 3 interpreter (see net.fabricmc.language.python.Sidecar).
