/*
 * Adapts a Python object to a mob AI goal: each Goal callback calls the Python member can_use,
 * can_continue, start, stop or tick. Missing members fall back to defaults. Exceptions raised in
 * Python are logged and not rethrown.
 */
package net.fabricmc.language.python;

import net.minecraft.world.entity.ai.goal.Goal;

import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PythonAIGoal extends Goal {
    private static final Logger LOGGER = LoggerFactory.getLogger("fabric-language-python");
    private final Value pythonLogic;

    public PythonAIGoal(Value pythonLogic) {
        this.pythonLogic = pythonLogic;
    }

    @Override
    public boolean canUse() {
        return invokeSafeBoolean("can_use", false);
    }

    @Override
    public boolean canContinueToUse() {
        // The default is computed before can_continue is called, so can_use runs on every call
        // too. Without can_continue, the goal keeps running while can_use returns true.
        return invokeSafeBoolean("can_continue", this.canUse());
    }

    @Override
    public void start() {
        invokeSafeVoid("start");
    }

    @Override
    public void stop() {
        invokeSafeVoid("stop");
    }

    @Override
    public void tick() {
        invokeSafeVoid("tick");
    }

    private boolean invokeSafeBoolean(String methodName, boolean defaultValue) {
        // A null logic object makes every query return its default.
        if (this.pythonLogic != null) {
            try {
                // A non-boolean result, such as Python 1, makes asBoolean throw. The last catch
                // logs it, and then the default is returned.
                return this.pythonLogic.invokeMember(methodName).asBoolean();
            } catch (UnsupportedOperationException ignored) {
                // Method not defined in Python, use default
                return defaultValue;
            } catch (PolyglotException e) {
                LOGGER.error("PolyglotException in PythonAIGoal '{}'", methodName, e);
            } catch (Exception e) {
                LOGGER.error("Exception in PythonAIGoal '{}'", methodName, e);
            }
        }
        return defaultValue;
    }

    private void invokeSafeVoid(String methodName) {
        if (this.pythonLogic != null) {
            try {
                this.pythonLogic.invokeMember(methodName);
            } catch (UnsupportedOperationException ignored) {
                // Method not defined in Python, nothing to do
            } catch (PolyglotException e) {
                LOGGER.error("PolyglotException in PythonAIGoal '{}'", methodName, e);
            } catch (Exception e) {
                LOGGER.error("Exception in PythonAIGoal '{}'", methodName, e);
            }
        }
    }
}
