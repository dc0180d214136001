// Stand-in for the game's ChatFormatting: the colours the mod uses, shown as the game's format codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
