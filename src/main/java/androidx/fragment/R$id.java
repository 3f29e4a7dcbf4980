/*
 * Exposes integer resource identifiers as static, non-final fields, and its private constructor
 * blocks instantiation from outside.
 */
package androidx.fragment;

public final class R$id {
    private R$id() {
    }

    public static int fragment_container_view_tag = 0x7f0800cb;

    public static int special_effects_controller_view_tag = 0x7f0801c8;

    public static int visible_removing_fragment_view_tag = 0x7f08021e;
}
