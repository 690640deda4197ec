/*
 * Lets the user pick a cover image for a scene from a two-column grid and returns the choice to
 * the caller. initView loads the img_bg array twice: as a TypedArray for the drawable ids, and as
 * an int array only to count entries. It fills mData with the indices 0 to n-1. Each cell draws
 * the drawable at its index and, when tapped, returns that index as "imgId" with result code 1.
 * The TypedArray stays open while the grid can bind and is recycled in onDestroy.
 */
package com.obtalix.common.ui.scene;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectImgActivity extends BaseAppActivity implements View.OnClickListener {
    private CommonAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TypedArray reminder_methods;
    private List<Integer> mData = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_for_base_list;
    }

    @Override
    public void initView() {
        setTitleText(R.string.cover);
        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        reminder_methods = getResources().obtainTypedArray(R.array.img_bg);
        // With three entries in img_bg, mData becomes [0, 1, 2]; cells store positions, not
        // resource ids.
        for (int i = 0; i < getResources().getIntArray(R.array.img_bg).length; i++) {
            int imageId = i;
            mData.add(imageId);
        }
        setAdapter();

    }

    @Override
    public void initData() {

    }

    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setmList(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<Integer>(this, R.layout.item_scene_select, mData) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, final Integer data, int position) {
                    holder.getView(R.id.tv_name).setVisibility(View.GONE);
                    // Falls back to img_bg_01 when the entry at this index holds no resource.
                    holder.setImageResource(R.id.img_scene, reminder_methods.getResourceId(data, R.drawable.img_bg_01));
                    holder.setOnClickListener(R.id.card1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent();
                            in.putExtra("imgId", data);
                            // The result holds the index into img_bg, not a drawable id.
                            setResult(1, in);
                            finish();

                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only here because convert reads it for every bound cell; setting it to null
        // keeps it from being recycled twice.
        if (reminder_methods != null) {
            reminder_methods.recycle();
            reminder_methods = null;
        }

    }



}
