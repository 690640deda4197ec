package com.obtalix.common.been.scene;

import com.obtalix.common.been.BaseApi;

import java.util.List;

/*
{
    "code": "last_scene_code",
    "msg": "true",
    "data": [
        {
            "familyId": 0,
            "id": 0,
            "imageId": 0,
            "isActive": 0,
            "payload": "string",
            "planId": 0,
            "sceneAddTime": "string",
            "sceneCode": "string",
            "sceneHomePage": 0,
            "sceneId": 0,
            "sceneName": "string",
            "sceneUpdateTime": "string"
        }
    ]
}
 */
public class SceneListModle extends BaseApi{

    private List<SceneListModleBeen> data;

    public List<SceneListModleBeen> getData() {
        return data;
    }

    public void setData(List<SceneListModleBeen> data) {
        this.data = data;
    }

}
