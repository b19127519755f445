/*
 * Shows a list of CCScyjEntity items passed in through an Intent, opening at the entry's default
 * position, and lets the user switch the adapter between two text modes. start puts the entity
 * under the "data" extra and onHandleArguments reads it back under the same key. onViewInitialized
 * dereferences entity, so it relies on that read having happened first. The switch button flips
 * showModernText, builds each item's yiList and jiList from its scYi and scJi text the first time
 * they are needed, and hands the flag to the adapter before a full rebind.
 */
package com.velsario.ifestarms.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.dialog.CCShareDialog;
import com.velsario.ifestarms.main.adapter.CCScyjAdapter;
import com.velsario.ifestarms.main.entity.CCAssistanceEntity;
import com.velsario.ifestarms.main.entity.CCScyjEntity;
import com.velsario.ifestarms.widget.CalTitleLayout;

import ad.splash.render.DensityUtils;
import ad.splash.render.VernacularUtils;

import java.util.ArrayList;
import java.util.List;

public class CCScyjActivity extends BaseActivity{

    private CCScyjEntity entity;
    /**
     * Starts true, so the first tap sets it to false and relabels the button "查看古文". The value
     * after each flip is passed to the adapter's setShowGw.
     */
    private boolean showModernText  = true;


    /**
     * The entity must be non-null, because the screen reads its data and defPosition. The "data"
     * key must match the one read in onHandleArguments.
     */
    public static void start(Context context, CCScyjEntity entity){
        Intent intent = new Intent(context, CCScyjActivity.class);
        intent.putExtra("data",entity);
        context.startActivity(intent);
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        entity = (CCScyjEntity) arguments.getSerializable("data");
    }

    @Override
    public int provideContentView() {
        return R.layout.cc_scyj_activity;
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public void onViewInitialized() {
        CalTitleLayout titleLayout = findViewById(R.id.title_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_scyj);

        titleLayout.setShareCallback(new CalTitleLayout.IShareCallback() {
            @Override
            public void onShareClick() {
                new CCShareDialog(CCScyjActivity.this,recyclerView).show();
            }
        });

        // With no item animator, the notifyDataSetChanged in the toggle redraws rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(CCApp.instance));
        CCScyjAdapter adapter = new CCScyjAdapter(entity.data);
        recyclerView.setAdapter(adapter);
        // Blank footer so the last item is not hidden behind the bottom button
        View footerView = new View(CCApp.instance);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60.0F)));
        adapter.addFooterView(footerView);
        // Runs after the adapter is attached, so defPosition indexes into entity.data. The footer
        // comes after the items and does not shift that index.
        recyclerView.scrollToPosition(entity.defPosition);

        TextView tvChange = findViewById(R.id.tv_change);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModernText = !showModernText;
                tvChange.setText(showModernText ? "查看现代文" : "查看古文");

                for (CCScyjEntity.CCScyjItem item : adapter.getData()) {
                    // The lists are built only while null, so the VernacularUtils conversion runs
                    // once per item. Later taps in either direction reuse the cached lists.
                    if (item.yiList == null) {
                        List<CCAssistanceEntity> list = new ArrayList<>();
                        // Each returned VernacularEntity becomes one CCAssistanceEntity pairing
                        // its name with its prose. An empty result still leaves a non-null empty
                        // list, so it is not rebuilt on the next tap.
                        List<VernacularEntity> vernaculars = VernacularUtils.getVernacularList(item.scYi);
                        for (VernacularEntity vernacular : vernaculars) {
                            list.add(new CCAssistanceEntity(vernacular.name,vernacular.prose));
                        }
                        item.yiList = list;
                    }
                    if (item.jiList == null) {
                        List<CCAssistanceEntity> list = new ArrayList<>();
                        List<VernacularEntity> vernaculars = VernacularUtils.getVernacularList(item.scJi);
                        for (VernacularEntity vernacular : vernaculars) {
                            list.add(new CCAssistanceEntity(vernacular.name,vernacular.prose));
                        }
                        item.jiList = list;
                    }
                }
                // The flag is set only after every item has both lists, so the adapter can bind
                // them in either mode. notifyDataSetChanged then rebinds every row.
                adapter.setShowGw(showModernText);
                adapter.notifyDataSetChanged();


            }
        });


    }
}
