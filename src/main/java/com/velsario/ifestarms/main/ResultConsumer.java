/*
 * Handles the request's response. A usable result swaps the activity from its input form to the
 * result view and fills the hexagon chart, the two text fields and the two item lists held by
 * SubmitClickListener. Anything else shows a retry toast. Either way, the loading dialog opened on
 * submit is closed first.
 */
package com.velsario.ifestarms.main;

import android.graphics.Color;
import android.view.View;

import com.velsario.ifestarms.base.BaseEntity;
import com.velsario.ifestarms.main.entity.YfcsEntity;
import com.velsario.ifestarms.widget.RelationshipHexagonView;

import ad.splash.render.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ResultConsumer implements Consumer<BaseEntity<YfcsEntity>> {

    public final SubmitClickListener submitListener;

    public ResultConsumer(SubmitClickListener listener) {
        submitListener = listener;
    }

    @Override
    public void accept(BaseEntity<YfcsEntity> yfcsEntityBaseEntity) throws Exception {
        submitListener.activity.dismissLoadingDialog();
        // A result counts only when the code is 1 and both data and scoreDetail are non-null. A
        // null body or any other code falls through to the toast.
        if (yfcsEntityBaseEntity != null && yfcsEntityBaseEntity.code == 1 && yfcsEntityBaseEntity.data != null && yfcsEntityBaseEntity.data.scoreDetail != null) {
            CCYfcsActivity.getInputLayout(submitListener.activity).setVisibility(View.GONE);
            CCYfcsActivity.getDetailLayout(submitListener.activity).setVisibility(View.VISIBLE);
            YfcsEntity entity = yfcsEntityBaseEntity.data;
            YfcsEntity.ScoreDetail scoreDetail = entity.scoreDetail;
            submitListener.hexagonView.setSize(130.0F, 150.0F);
            List<RelationshipHexagonView.HexagonItem> items = new ArrayList<>();
            // Six axes in a fixed order, each pairing a label with a score field and a colour. The
            // labels do not always match the field names; for example, 支持 reads scoreDetail.fun.
            items.add(new RelationshipHexagonView.HexagonItem("羁绊", scoreDetail.bond, Color.parseColor("#FC84A7")));
            items.add(new RelationshipHexagonView.HexagonItem("支持", scoreDetail.fun, Color.parseColor("#FE7425")));
            items.add(new RelationshipHexagonView.HexagonItem("默契", scoreDetail.tacit, Color.parseColor("#36BBD4")));
            items.add(new RelationshipHexagonView.HexagonItem("责任", scoreDetail.grind, Color.parseColor("#7485FD")));
            items.add(new RelationshipHexagonView.HexagonItem("亲近", scoreDetail.intimacy, Color.parseColor("#9649E4")));
            items.add(new RelationshipHexagonView.HexagonItem("热忱", scoreDetail.spark, Color.parseColor("#FB5793")));
            submitListener.hexagonView.setData(items);

            submitListener.summaryView.setText(entity.summary);
            submitListener.commentView.setText(entity.comment);

            // Cleared first because fillItems only appends. Without this, a second submission
            // would stack rows from both results.
            submitListener.leiquLayout.removeAllViews();
            submitListener.suggestLayout.removeAllViews();
            // Pitfalls go into the ll_leiqu list with the isGreen icon, and challenges go into
            // ll_suggest with the other icon.
            CCYfcsActivity.fillItems(submitListener.activity, submitListener.leiquLayout, entity.pitfalls, true);
            CCYfcsActivity.fillItems(submitListener.activity, submitListener.suggestLayout, entity.challenges, false);
        } else {
            ToastUtils.show("请求失败，请重试");
        }
    }
}
