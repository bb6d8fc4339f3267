/*
 * bindData either collapses the row and unsubscribes, or fills the adapter, draws the countdown
 * once and subscribes. onTick then recomputes the remaining time from the first deal on every tick
 * and unsubscribes once it reaches zero.
 */
package com.garterel.promo.diskon.viewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garterel.promo.diskon.adapter.FlashSaleAdapter;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.util.TimeUtil;
import com.garterel.promo.diskon.util.UiUtils;

import java.util.List;

/**
 * Home flash row: a horizontal list of flash deals ending in the "all more" button, and a countdown
 * to the end of the first deal's flash, redrawn on each tick of the shared countdown.
 */
public class FlashViewHolder extends BaseViewHolder<List<DealInfo>> implements TimeUtil.TickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.count_tv_hour)
    TextView hourTv;
    @BindView(R.id.count_tv_min)
    TextView minTv;
    @BindView(R.id.count_tv_second)
    TextView secondTv;

    /**
     * One adapter per holder, reused across binds; only its items are replaced.
     */
    private FlashSaleAdapter adapter = new FlashSaleAdapter();

    /**
     * tickCountdown may be null, and then the countdown is drawn once per bind only.
     */
    private TimeUtil.TickCountdown tickCountdown;

    public FlashViewHolder(View itemView, TimeUtil.TickCountdown tickCountdown) {
        super(itemView);
        this.tickCountdown = tickCountdown;
        // Runs right after super(itemView), so recyclerView must already be bound by then or this
        // line fails.
        recyclerView.setLayoutManager(
                new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(List<DealInfo> deals) {
        // A null or empty list collapses the row to zero height, as the other home rows do.
        if (deals == null || deals.isEmpty()) {
            UiUtils.setHeight(itemView, 0);
            if (tickCountdown != null) {
                // Unsubscribing here stops a reused holder from redrawing a countdown for a row
                // that is now hidden.
                tickCountdown.removeListener(this);
            }
            return;
        }
        UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter.setItems(deals);
        adapter.notifyDataSetChanged();
        // Drawn once before subscribing, so the time is right immediately instead of after the
        // first tick.
        onTick();
        if (tickCountdown != null) {
            tickCountdown.addListener(this);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTick() {
        // Reads the list through getData(); a null or empty result makes the tick a no-op.
        List<DealInfo> deals = getData();
        if (deals == null || deals.isEmpty()) {
            return;
        }
        // An ended flash shows 00 : 00 : 00 and stops listening.
        long time = Math.max(0, deals.get(0).getAdjustedEndTime() - System.currentTimeMillis());
        if (time == 0 && tickCountdown != null) {
            tickCountdown.removeListener(this);
        }
        // Each part prints with at least two digits, e.g. 5 becomes "05"; a value above 99 keeps
        // all its digits.
        long[] parts = TimeUtil.splitDuration(time);
        hourTv.setText(String.format("%02d", parts[0]));
        minTv.setText(String.format("%02d", parts[1]));
        secondTv.setText(String.format("%02d", parts[2]));
    }
}
