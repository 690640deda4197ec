package com.obtalix.common.been.scene;

import com.obtalix.common.been.BaseApi;

public class SceneModleBeen extends BaseApi{

    /**
     * {
     "code": "last_scene_code",
     "msg": "true",
     "data": null
     }
     */

    private String sceneCode;


}
