// Stand-in for Minecraft 1.21.1 MatrixStack (intermediary net.minecraft.class_4587): a stack of translations for GUI drawing.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** Only translation is kept (the mod translates, never rotates or scales through it); DrawContext applies it. */
public class class_4587 {
    private final Deque<double[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new double[3]);
    }

    /** push. */
    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /** pop. */
    public void method_22909() {
        stack.pop();
    }

    /** translate. */
    public void method_22904(double x, double y, double z) {
        double[] top = stack.peek();
        top[0] += x;
        top[1] += y;
        top[2] += z;
    }

    /** Current x translation (host drawing). */
    double translateX() {
        return stack.peek()[0];
    }

    /** Current y translation (host drawing). */
    double translateY() {
        return stack.peek()[1];
    }
}
