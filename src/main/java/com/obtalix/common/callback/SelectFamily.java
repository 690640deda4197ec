/*
 * Callback that hands one FamilyModel object to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.FamilyModel;

public interface SelectFamily {

    void selectFamily(FamilyModel familyLists);
}
