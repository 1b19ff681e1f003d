// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// HungerManager.
package net.minecraft;

public final class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0f;

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void eat(class_4174 food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        saturation = Math.min(foodLevel, saturation + food.nutrition() * food.saturation() * 2.0f);
    }

    @Override
    public String toString() {
        return "food " + foodLevel + " saturation " + saturation;
    }
}
