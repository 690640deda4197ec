/*
 * Shows a three-column grid of scene tiles: five fixed scenes built from the sceneType and
 * sceneName arrays, then any other scenes the server reports, then an add tile. A fetch goes
 * through MyHttpTask.getFamilySceneList (from fetchData or onActivityResult), and the result comes
 * back through getFamilySceneList. That method rebuilds mdata and posts message 100, whose handler
 * appends the add tile and recreates the adapter. Tapping a tile starts SceneMainActivity for a
 * result, and the return triggers a fresh fetch. getSceneList and getEveryDriver rebuild mdata the
 * same way from a second request, filling plan ids instead of scene codes.
 */
package com.obtalix.common.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtalix.common.Constant;
import com.obtalix.common.been.PlanBeen;
import com.obtalix.common.been.PlanListBeen;
import com.obtalix.common.been.SceneBeen;
import com.obtalix.common.been.scene.SceneListModleBeen;
import com.obtalix.common.callback.GetFamilySceneListInface;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.scene.SceneMainActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ZNFragment extends BasePageFragment implements View.OnClickListener, GetFamilySceneListInface {
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    /**
     * Backing list shared by the adapter, both response handlers and the handler. Indices 0 to 4
     * must hold the fixed scenes in sceneType order, because the merge loops write into them by
     * position. Server-only scenes follow, and the add tile comes last once message 100 has run.
     */
    List<SceneBeen> mdata = new ArrayList<>();
    /**
     * Image table from R.array.img_bg; any sceneImg value below 99 is read as an index into it
     * rather than as a drawable id.
     */
    private TypedArray reminder_methods;
    private String[] sceneName;
    private int[] sceneImg = {R.drawable.img_gohome, R.drawable.img_sleep, R.drawable.img_xiuxian, R.drawable.img_lijia,
            R.drawable.img_qingchu};
    private MyHttpTask task;
    /**
     * Scene ids of the five fixed tiles; its length (5) bounds every fixed-tile loop and the
     * add-tile position test in the click handler.
     */
    private int[] sceneType = {1, 2, 3, 4, 5};


    /**
     * Puts the given name into the arguments bundle under "name".
     */
    public static ZNFragment newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        ZNFragment fragment = new ZNFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_esp1_1, container, false);
        // getString needs the fragment attached, so the names are built here. sceneName must be
        // filled before onViewCreated runs initData, which indexes it in step with sceneType.
        sceneName = new String[]{getString(R.string.scene_retum), getString(R.string.scene_sleep),
                getString(R.string.scene_wake), getString(R.string.scene_leave), getString(R.string.scene_reset)};
        task = new MyHttpTask(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before setAdapter, since convert reads reminder_methods and the grid
        // needs its layout manager; initData fills mdata before the adapter is bound to it.
        initView(view);
        initData();
        setAdapter();
    }


    public void initData() {
        mdata.clear();
        for (int i = 0; i < sceneType.length; i++) {
            SceneBeen ipSwitch = new SceneBeen();
            // Stores the index 0 to 4 into img_bg, not a drawable id; convert tells the two apart
            // by the 99 threshold.
            ipSwitch.setSceneImg(i);
            ipSwitch.setPlanName(sceneName[i]);
            ipSwitch.setSceneId("" + sceneType[i]);
            // Plan id stays 0 until a getSceneList response supplies one for this scene.
            ipSwitch.setPlanId(0);
            mdata.add(ipSwitch);
        }
    }

    @SuppressLint("WrongConstant")
    public void initView(View view) {
        view.findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Three columns, so the five fixed tiles plus the add tile fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A recreated view obtains a new TypedArray, so the previous one is recycled first.
        if (reminder_methods != null) {
            reminder_methods.recycle();
        }
        reminder_methods = getResources().obtainTypedArray(R.array.img_bg);
    }

    /**
     * Maps card1 to card5 to scene ids 1 to 5 and sends the plain int under Constant.SCENEID,
     * while the adapter's click sends the whole SceneBeen under the same key.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.card1:
                intent.setClass(getActivity(), SceneMainActivity.class);
                intent.putExtra(Constant.SCENEID, 1);
                startActivity(intent);
                break;
            case R.id.card2:
                intent.setClass(getActivity(), SceneMainActivity.class);
                intent.putExtra(Constant.SCENEID, 2);
                startActivity(intent);
                break;
            case R.id.card3:
                intent.setClass(getActivity(), SceneMainActivity.class);
                intent.putExtra(Constant.SCENEID, 3);
                startActivity(intent);
                break;
            case R.id.card4:
                intent.setClass(getActivity(), SceneMainActivity.class);
                intent.putExtra(Constant.SCENEID, 4);
                startActivity(intent);
                break;
            case R.id.card5:
                intent.setClass(getActivity(), SceneMainActivity.class);
                intent.putExtra(Constant.SCENEID, 5);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Builds a new adapter over the same mdata on every call, so each rebuild from the handler
     * replaces the adapter instead of notifying the old one.
     */
    private void setAdapter() {
        mAdapter = new CommonAdapter<SceneBeen>(getContext(), R.layout.item_scene_select, mdata) {
            @Override
            public void convert(ViewHolder holder, final SceneBeen scenebeen, final int position) {
                // Below 99 the value is an img_bg index, with img_bg_01 as the fallback for a
                // missing slot; for example, 2 picks the third entry. Any other value is used
                // directly as a drawable id.
                if (scenebeen.getSceneImg() < 99) {
                    holder.setImageResource(R.id.img_scene, reminder_methods.getResourceId(scenebeen.getSceneImg(), R.drawable.img_bg_01));
                } else {
                    holder.setImageResource(R.id.img_scene, scenebeen.getSceneImg());
                }
                // The add tile shows its icon in img_scene2 and clears img_scene by setting
                // resource 0.
                if (scenebeen.getSceneImg() == R.drawable.img_add) {
                    holder.setImageResource(R.id.img_scene2, scenebeen.getSceneImg());
                    holder.setImageResource(R.id.img_scene, 0);
                }
                holder.setText(R.id.tv_name, scenebeen.getPlanName());
                // Each row's listener is bound to the card1 view inside the item layout.
                holder.setOnClickListener(R.id.card1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SceneMainActivity.class);
                        // Before the item is sent, a resource-id image is reset to index 1. The
                        // last tile is reset too once a rebuild has appended the add tile through
                        // the handler.
                        if (scenebeen.getSceneImg() > 99) {
                            scenebeen.setSceneImg(1);
                        }
                        // With the five fixed tiles, one server scene and the add tile, size is 7,
                        // so position 6 matches. With only the five tiles from initData, size is 5
                        // and no position matches.
                        if (position == mdata.size() - 1 && mdata.size() > sceneType.length) {
                            scenebeen.setSceneImg(1);
                        }
                        intent.putExtra(Constant.SCENEID, scenebeen);
                        // Request code 1; onActivityResult refetches whatever code or result comes
                        // back.
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread creating the fragment.
     * Both response handlers post 100 to it, so the add tile and the new adapter are set up on
     * that thread.
     */
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    SceneBeen lastSwitch = new SceneBeen();
                    lastSwitch.setSceneImg(R.drawable.img_add);
                    lastSwitch.setPlanName("");
                    lastSwitch.setSceneId("0");
                    // The add tile has scene id "0" and an empty name, and its sceneImg is the
                    // img_add drawable id that convert checks for.
                    mdata.add(lastSwitch);
                    setAdapter();
                    break;
            }
        }
    };

    public void getSceneList() {
        Map<String, String> map = new HashMap<>();
        // The ticket comes from shared preferences, with "" when none is stored.
        map.put("ticket", (String) SharedPreferencesUtils.getParam(getContext(), "user_ticket", ""));
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getSceneList(map, getEveryDriver);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchData() {
        // Fetches only while mdata holds at most five entries. After a getFamilySceneList rebuild
        // it holds at least six (five fixed plus the add tile), so later calls do nothing until
        // onActivityResult refetches. After an empty getSceneList response it holds only the add
        // tile, so a fetch happens again.
        if (mdata.size() <= 5) {
            task.getFamilySceneList(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        task.getFamilySceneList(this);
    }

    private GenericsCallback<PlanListBeen> getEveryDriver = new GenericsCallback<PlanListBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error only a toast is shown; the grid keeps its current tiles.
            Toast.makeText(getContext(), getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(PlanListBeen response, int id) {
            Log.e("**************", "添加成功" + response.getMsg());
            // Code "3" rebuilds the tiles, code "1" hands off to MyHttpTask.startActivity, and any
            // other code leaves the grid unchanged.
            if (response.getCode().equals("3")) {
                List<PlanBeen> dataList = new ArrayList<>();
                List<PlanBeen> DataBean = response.getData();
                // A non-empty list rebuilds the fixed tiles and merges in the plans. An empty list
                // clears everything, so after message 100 only the add tile remains.
                if (DataBean.size() > 0) {
                    mdata.clear();
                    for (int i = 0; i < sceneType.length; i++) {
                        SceneBeen ipSwitch = new SceneBeen();
                        ipSwitch.setSceneImg(i);
                        ipSwitch.setPlanName(sceneName[i]);
                        ipSwitch.setSceneId("" + sceneType[i]);
                        ipSwitch.setPlanId(0);
                        mdata.add(ipSwitch);
                    }
                    // Scene ids 1 to 5 set the plan id of the fixed tile at index id minus 1. For
                    // example, scene 4 with plan 17 sets mdata[3] to plan 17. Any other id is
                    // appended as a new tile, such as scene 8 at index 5.
                    for (int i = 0; i < DataBean.size(); i++) {
                        if (DataBean.get(i).getSceneId() == 1) {
                            mdata.get(0).setPlanId(DataBean.get(i).getPlanId());
                        } else if (DataBean.get(i).getSceneId() == 2) {
                            mdata.get(1).setPlanId(DataBean.get(i).getPlanId());
                        } else if (DataBean.get(i).getSceneId() == 3) {
                            mdata.get(2).setPlanId(DataBean.get(i).getPlanId());
                        } else if (DataBean.get(i).getSceneId() == 4) {
                            mdata.get(3).setPlanId(DataBean.get(i).getPlanId());
                        } else if (DataBean.get(i).getSceneId() == 5) {
                            mdata.get(4).setPlanId(DataBean.get(i).getPlanId());
                        } else {
                            SceneBeen sceneBeen = new SceneBeen();
                            // The server image id follows the same rule in convert: below 99 it is
                            // an img_bg index, otherwise a drawable id.
                            sceneBeen.setSceneImg(DataBean.get(i).getImageId());
                            sceneBeen.setPlanName(DataBean.get(i).getPlanName());
                            sceneBeen.setSceneId(DataBean.get(i).getSceneId() + "");
                            sceneBeen.setPlanId(DataBean.get(i).getPlanId());
                            mdata.add(sceneBeen);
                        }
                    }
                    mhandler.sendEmptyMessage(100);
                } else {
                    mdata.clear();
                    mhandler.sendEmptyMessage(100);
                }
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(getActivity());
            }
        }
    };

    /**
     * Same merge as getEveryDriver, but it copies scene code and payload onto the tiles and names
     * appended tiles with getSceneName; plan ids stay 0.
     */
    @Override
    public void getFamilySceneList(List<SceneListModleBeen> listBeans) {
        List<SceneListModleBeen> dataList = new ArrayList<>();
        List<SceneListModleBeen> DataBean = listBeans;
        if (DataBean.size() >= 0) {

            // Every list, even an empty one, reaches this rebuild, so the result is at least the
            // five fixed tiles plus the add tile.
            mdata.clear();
            for (int i = 0; i < sceneType.length; i++) {
                SceneBeen ipSwitch = new SceneBeen();
                ipSwitch.setSceneImg(i);
                ipSwitch.setPlanName(sceneName[i]);
                ipSwitch.setSceneId("" + sceneType[i]);
                ipSwitch.setPlanId(0);
                mdata.add(ipSwitch);
            }
            // For example, an entry with scene id 2 fills mdata[1]'s code and payload, and an
            // entry with id 6 becomes a new tile after index 4.
            for (int i = 0; i < DataBean.size(); i++) {
                if (DataBean.get(i).getSceneId() == 1) {
                    mdata.get(0).setSceneCode(DataBean.get(i).getSceneCode());
                    mdata.get(0).setPayload(DataBean.get(i).getPayload());
                } else if (DataBean.get(i).getSceneId() == 2) {
                    mdata.get(1).setSceneCode(DataBean.get(i).getSceneCode());
                    mdata.get(1).setPayload(DataBean.get(i).getPayload());
                } else if (DataBean.get(i).getSceneId() == 3) {
                    mdata.get(2).setSceneCode(DataBean.get(i).getSceneCode());
                    mdata.get(2).setPayload(DataBean.get(i).getPayload());
                } else if (DataBean.get(i).getSceneId() == 4) {
                    mdata.get(3).setSceneCode(DataBean.get(i).getSceneCode());
                    mdata.get(3).setPayload(DataBean.get(i).getPayload());
                } else if (DataBean.get(i).getSceneId() == 5) {
                    mdata.get(4).setSceneCode(DataBean.get(i).getSceneCode());
                    mdata.get(4).setPayload(DataBean.get(i).getPayload());
                } else {
                    SceneBeen sceneBeen = new SceneBeen();
                    sceneBeen.setSceneImg(DataBean.get(i).getImageId());
                    sceneBeen.setPlanName(DataBean.get(i).getSceneName());
                    sceneBeen.setSceneId(DataBean.get(i).getSceneId() + "");
                    sceneBeen.setSceneCode(DataBean.get(i).getSceneCode());
                    sceneBeen.setPayload(DataBean.get(i).getPayload());
                    mdata.add(sceneBeen);
                }
            }
            // The add tile and the new adapter are applied through the handler after the merge.
            mhandler.sendEmptyMessage(100);
        } else {
            mdata.clear();
            mhandler.sendEmptyMessage(100);
        }
    }
}
