/*
 * Callback that delivers a list of FamilyRoomModel objects to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.FamilyRoomModel;

import java.util.List;

public interface GetFamilyRoom {

    void getFamilyRoom(List<FamilyRoomModel> roomLists);
}
