package com.dalnebex.multitype_binding;

/**
 * <p>Internal use, provide layout's variable id.</p>
 *
 */
public class BindingIds {

    /**
     * Id of the data-binding variable the item is bound to.
     */
    public static final int variableId = 0x000F;
}
