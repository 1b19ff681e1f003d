# PyFish: what scripts reach through "import pyfish". The runtime runs this file inside the
# module's own namespace, where it has already bound _mc_internal (the MinecraftAPI) and java.

mc = _mc_internal

_content = java.type('fr.zalriza.pyfish.content.PyFishContentBridge')
items = _content.getItems()
blocks = _content.getBlocks()
recipes = _content.getRecipes()
tags = _content.getTags()
tabs = _content.getTabs()
textures = _content.getTextures()

http = java.type('fr.zalriza.pyfish.http.JavaHttpClient')


def on(event, callback=None):
    """Registers a handler for an event name such as 'on_player_join'; also usable as @on(event)."""
    if callback is not None:
        mc.on(event, callback)
        return callback

    def register(function):
        mc.on(event, function)
        return function
    return register
