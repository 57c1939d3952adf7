/*
 * Shows a fixed list of numbers, each with a copy control. The list comes only from the
 * constructor and is kept by reference, since there is no setter. Tapping copy reports an
 * analytics event with a fixed id. It then hands the row's number and a string resource text to
 * ClipboardUtils.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ClipboardUtils;

import java.util.List;

public class NewUserGuideAdapter extends RecyclerView.Adapter<NewUserGuideAdapter.ViewHolder> {

    private List<String> numbers;
    Context context;

    public NewUserGuideAdapter(Context context, List<String> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_new_user_guide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click lambda can capture this row's number. Rebinding a recycled
        // holder replaces the lambda with one for the new number.
        final String number = numbers.get(position);
        holder.mTvNumber.setText(number);
        holder.mTvCopy.setOnClickListener(v -> {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1452901");
            ClipboardUtils.copyText(context, number, context.getString(R.string.heduohao_copy_phone_number));
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.tv_copy)
        TextView mTvCopy;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
