# Main entrypoints of the example mod, and its game objects. Importing the module registers its
# recipe and pack files again, which is what hot reload relies on; the game objects are registered once.
from __future__ import absolute_import
import json

from java.util import HashSet
from net.fabricmc.language.python import MinecraftBridge, PythonAIGoal, PythonBlockEntity, PythonEntity, PythonMachineBlock
from net.minecraft.core import Registry
from net.minecraft.core.registries import BuiltInRegistries
from net.minecraft.resources import Identifier
from net.minecraft.world.entity import EntityType
from net.minecraft.world.level.block.entity import BlockEntityType
from net.minecraft.world.level.block.state import BlockBehaviour

MinecraftBridge.CUSTOM_RECIPES.put("example:diamond_from_sticks", json.dumps({
    "type": "minecraft:crafting_shapeless",
    "ingredients": ["minecraft:stick", "minecraft:stick"],
    "result": {"id": "minecraft:diamond", "count": 2}}))
MinecraftBridge.CUSTOM_DATAPACK_FILES.put("example/worldgen/noise_settings/hills.json", json.dumps({"sea_level": 63}))
MinecraftBridge.CUSTOM_RESOURCEPACK_FILES.put("example/lang/en_us.json", json.dumps({"block.example.machine": "Python Machine"}))


class ExampleMod(object):
    name = "ExampleMod"

    def onInitialize(self):
        print("[example] onInitialize (%s)" % self.name)


mod_instance = ExampleMod()
mod_instance.name = "mod_instance"


def on_initialize():
    print("[example] on_initialize (function)")


class Wander(object):
    """A goal: walks one block east per tick, for ten ticks."""
    def __init__(self, mob):
        self.mob = mob
        self.steps = 0

    def can_use(self):
        return self.steps < 10

    def start(self):
        print("[example] wander starts")

    def stop(self):
        print("[example] wander stops after %d steps" % self.steps)

    def tick(self):
        self.steps += 1
        self.mob.setPos(self.mob.getX() + 1, self.mob.getY(), self.mob.getZ())


class GolemLogic(object):
    def register_goals(self, mob):
        mob.addPythonGoal(1, PythonAIGoal(Wander(mob)))

    def tick(self, mob):
        mob.setYRot(mob.getYRot() + 10)

    def get_texture(self):
        return "example:textures/entity/golem.png"

    def setup_animation(self, model, limb_swing, limb_amount, age, yaw, pitch):
        model.getPart("head").yRot = yaw / 57.3

    def _on_destroyed(self):
        print("[example] golem destroyed")


def on_machine_used(level, player, pos):
    print("[example] %s used the machine at %s" % (player.getName(), pos))


# Once only: the client's renderer stays bound to the first golem type.
if BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("example:golem")) is None:
    GOLEM = Registry.register(BuiltInRegistries.ENTITY_TYPE, "example:golem",
                              EntityType(lambda entity_type, level: PythonEntity(entity_type, level, GolemLogic())))
    MACHINE = Registry.register(BuiltInRegistries.BLOCK, "example:machine",
                                PythonMachineBlock(BlockBehaviour.Properties.of(), on_machine_used))
    _machine_blocks = HashSet()
    _machine_blocks.add(MACHINE)
    MACHINE_ENTITY = BlockEntityType(lambda pos, state: PythonBlockEntity(MACHINE_ENTITY, pos, state), _machine_blocks)
    MACHINE.setBlockEntityType(MACHINE_ENTITY)
