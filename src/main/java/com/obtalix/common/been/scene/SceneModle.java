/*
 * Empty subclass of PlanData that adds no fields or methods.
 */
package com.obtalix.common.been.scene;

import com.obtalix.common.been.PlanData;

public class SceneModle extends PlanData{
}
