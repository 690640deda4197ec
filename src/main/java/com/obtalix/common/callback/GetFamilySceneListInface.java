/*
 * Callback that delivers a list of SceneListModleBeen scene entries to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.scene.SceneListModleBeen;

import java.util.List;

public interface GetFamilySceneListInface {

    void getFamilySceneList(List<SceneListModleBeen> sceneList);
}
