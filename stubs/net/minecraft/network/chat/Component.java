// Stand-in for Minecraft's text component, whose text can be read.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final StringBuilder text;

    private Component(String text) {
        this.text = new StringBuilder(text);
    }

    public static Component m_237119_() {
        return new Component("");
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    /**
     * Ignores the colour here, while Minecraft keeps the formatting in the component's style.
     */
    public Component m_130940_(ChatFormatting formatting) {
        return this;
    }

    public Component m_7220_(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    public String getString() {
        return text.toString();
    }
}
