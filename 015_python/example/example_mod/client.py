# Client entrypoint of the example mod: the menu screen, the HUD, the golem's renderer, and a screen.
from __future__ import absolute_import
from net.fabricmc.fabric.api.client.rendering.v1.hud import HudElementRegistry
from net.fabricmc.language.python import MinecraftBridge, PythonEntityModel, PythonEntityRenderer, PythonModelBuilder
from net.fabricmc.language.python.gui import PythonHudElement, PythonMenuScreen, PythonScreen
from net.minecraft.client import Minecraft
from net.minecraft.client.gui.screens import MenuScreens
from net.minecraft.client.renderer.entity import EntityRenderers
from net.minecraft.core.registries import BuiltInRegistries
from net.minecraft.resources import Identifier


# A HUD callback, registered on import so that a hot reload registers it again.
def hud(ctx):
    ctx.drawText("Python HUD", 4, 4, -1)  # colours are ARGB ints: 0xFFFFFFFF is -1
    ctx.fill(4, 14, 54, 16, -16711936)  # 0xFF00FF00


MinecraftBridge.HUD_CALLBACKS.add(hud)


def golem_model():
    builder = PythonModelBuilder.create()
    cubes = PythonModelBuilder.createCubes().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8)
    builder.root().addChildWithCubes("head", cubes, 0, 6, 0)
    builder.root().addChild("body", 0, 14, 0).addCube(-4, 0, -2, 8, 12, 4, 16, 16)
    return builder.bake(64, 64)


def init_client():
    MenuScreens.register(MinecraftBridge.PYTHON_MENU_TYPE, lambda menu, inventory, title: PythonMenuScreen(menu, inventory, title))
    HudElementRegistry.addLast(Identifier.parse("example:hud"), PythonHudElement())
    golem = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("example:golem"))
    EntityRenderers.register(golem, lambda context: PythonEntityRenderer(context, PythonEntityModel(golem_model()), 0.5, None))
    print("[example] client initialised")


def open_screen():
    """A PythonScreen with a text field and a button that echoes the field."""
    def init(screen):
        screen.addTextField("name", 10, 40, 120, 20, "Your name")
        screen.addButton(10, 70, 120, 20, "Greet", lambda: print_greeting(screen))

    def render(ctx, mouse_x, mouse_y, delta):
        ctx.drawText("Hello from Python", 10, 10, -256)  # 0xFFFFFF00

    def close():
        print("[example] screen closed by Python")

    Minecraft.getInstance().setScreen(PythonScreen("Python screen", init, render, close))


def print_greeting(screen):
    print("[example] hello, %s" % screen.getTextFieldValue("name"))
