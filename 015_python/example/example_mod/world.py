# Things to try from the console: "py import example_mod.world as w; w.golem(level)" and so on.
from __future__ import absolute_import
import json

import polyglot
from net.bytebuddy import ByteBuddy
from net.bytebuddy.implementation import FixedValue
from net.bytebuddy.matcher import ElementMatchers
from java.lang import Object
from net.fabricmc.language.python import PythonDataStore, PythonMobEffect, WorldOps
from net.fabricmc.language.python.worldgen import ASMCompilerBridge, FastMathNode, PythonDensityFunction
from net.minecraft.core import BlockPos
from net.minecraft.core.registries import BuiltInRegistries
from net.minecraft.resources import Identifier
from net.minecraft.world.effect import MobEffectCategory, MobEffectInstance
from net.minecraft.world.level.levelgen.DensityFunction import SinglePointContext


class MachineLogic(object):
    inventory_size = 9
    name = "Python Machine"

    def __init__(self):
        self.ticks = 0

    def tick(self, level, pos, state):
        self.ticks += 1

    def pythonWriteNbt(self, output, tag):
        output.putInt("python_ticks", self.ticks)


def _burn_tick(level, entity, amplifier):
    entity.setHealth(entity.getHealth() - 1 - amplifier)
    return entity.getHealth() > 15


BURN = PythonMobEffect(MobEffectCategory.HARMFUL, 0xFF4400, 20, _burn_tick)


def _get(registry, name):
    return registry.getValue(Identifier.parse(name))


def golem(level, x=0, y=64, z=3):
    """Spawns a Python golem with a diamond sword model riding it."""
    mob = _get(BuiltInRegistries.ENTITY_TYPE, "example:golem").create(level)
    mob.setPos(x, y, z)
    level.addFreshEntity(mob)
    mob.attach3DModel("minecraft:diamond_sword")
    return mob


def machine(level, x=2, y=64, z=0):
    """Places the Python machine block and hands its block entity the Python logic."""
    pos = BlockPos(x, y, z)
    level.setBlock(pos, _get(BuiltInRegistries.BLOCK, "example:machine").defaultBlockState(), 3)
    level.getBlockEntity(pos).setPythonObject(MachineLogic())
    return level.getBlockEntity(pos)


def burn(entity, seconds=5):
    entity.addEffect(MobEffectInstance(BURN, seconds * 20, 0))
    return entity.getHealth()


def terrain(level, x1=0, x2=3, y1=60, y2=70):
    """Fills stone where density > 0: a JIT node (bytecode made with ByteBuddy) gives x, the Python function 64 + x - y."""
    name = ASMCompilerBridge.generateClassName()
    code = ByteBuddy().subclass(Object).implement([FastMathNode]).name(name) \
        .method(ElementMatchers.named("compute")).intercept(FixedValue.argument(0)).make().getBytes()
    node = ASMCompilerBridge.loadNode(name, code)
    density = PythonDensityFunction(lambda x, y, z: 64.0 + node.compute(x, y, z) - y, -64.0, 64.0)
    stone = _get(BuiltInRegistries.BLOCK, "minecraft:stone").defaultBlockState()
    filled = 0
    for x in range(x1, x2 + 1):
        for y in range(y1, y2 + 1):
            if density.compute(SinglePointContext(x, y, 0)) > 0:
                level.setBlock(BlockPos(x, y, 0), stone, 3)
                filled += 1
    return "%s filled %d blocks" % (name, filled)


def ops(level, player):
    """WorldOps: a box, a replacement, a sphere, the entities in a box, and a ray from the player."""
    box = WorldOps.fillBox(level, 10, 64, 0, 12, 64, 2, "minecraft:dirt")
    replaced = WorldOps.replaceBlocks(level, 10, 64, 0, 12, 64, 2, "minecraft:dirt", "minecraft:gold_block")
    sphere = WorldOps.fillSphere(level, 20, 70, 20, 2, "minecraft:glass")
    found = WorldOps.getEntitiesInBox(level, -5, 60, -5, 5, 70, 5)
    hit = WorldOps.raycast(level, player, player.getX(), player.getY() + 1, player.getZ(), 1, 0, 0, 16)
    return "box=%d replaced=%d sphere=%d entities=%d positions=%s hit=%s" % (
        box, replaced, sphere, len(found), list(WorldOps.getPositions(found)), hit)


def store(server, name="notes", data=None):
    """PythonDataStore: saves a JSON string under the world folder and reads it back."""
    PythonDataStore.onServerStart(server)
    PythonDataStore.save(name, json.dumps(data or {"visits": 1}))
    return PythonDataStore.load(name)


def sidecar(code="result = sum(values)", values=(1, 2, 3)):
    """Runs code in the native Python sidecar."""
    return polyglot.import_value("_nativeSidecar").execute(code, {"values": list(values)})
