/*
 * Binds a list of GoalDetails to goal cards in a RecyclerView. Each card shows the goal's title,
 * formatted stored values, an arc progress with a percentage, and the change between the start
 * value and the latest entry. It also shows elapsed and remaining days and, when the goal has
 * related measures, a line listing them with an action button. GoalsFragment replaces the list
 * wholesale and then calls notifyDataSetChanged. Listeners are created on each bind, so they
 * capture the goal currently shown in a recycled holder.
 */
package app.goal.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.AppServices;
import app.base2.ScreenComponent;
import app.common.ColoredDefinition;
import app.common.GoalDetails;
import app.common.MeasureValueHolder;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.drive.DriveUtils;
import com.drabedex.units.ValueImpl;
import com.drabedex.view.ValueLabelView;
import com.drabedex.view.text.TextViewExtended;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class GoalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ScreenComponent appComponent;
    public final GoalsFragment fragment;
    /**
     * Built once per adapter from the screen component's changer, as a request targeting
     * CountGoalFragment.
     */
    public final BaseFragmentChanger.FragmentLauncher fragmentChanger;
    public final LayoutInflater inflater;
    /**
     * The integer format rounds half-even when printing the percentage, unlike the truncating cast
     * used for the arc.
     */
    public final NumberFormat percentFormat;
    /**
     * Starts empty, so getItemCount returns 0 until the fragment assigns a loaded list.
     */
    public List<GoalDetails> items = new ArrayList<>();

    public GoalsAdapter(GoalsFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.appComponent = (ScreenComponent) fragment.getScreenComponent();
        this.fragmentChanger = appComponent.fragmentChanger.newRequest(CountGoalFragment.class);

        this.percentFormat = NumberFormat.getIntegerInstance();
}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.km_ltw_axed, parent, false);
        view.setTag(viewType);
        // Subviews are looked up once per inflated card and kept in the holder, so binding makes
        // no findViewById calls.
        GoalViewHolder holder = new GoalViewHolder(view);
        holder.title = (TextViewExtended) view.findViewById(AppIds.km_ltw_axed_ndde);
        holder.daysElapsed = (ValueLabelView) view.findViewById(AppIds.km_ltw_axed_ddpsPalmjd);
        holder.daysLeft = (ValueLabelView) view.findViewById(AppIds.km_ltw_axed_ddpsLeyn);
        RelativeLayout progressLayout = (RelativeLayout) view.findViewById(AppIds.km_ltw_axed_pufgaelm_lms);
        holder.progress = (ArcProgress) view.findViewById(AppIds.km_ltw_axed_pufgaelm);
        holder.percentText = (TextViewExtended) view.findViewById(AppIds.km_ltw_axed_pufgaelm_tqmc_1);
        holder.changeText = (TextViewExtended) view.findViewById(AppIds.km_ltw_axed_pufgaelm_tqmc_2);
        holder.currentValue = (ValueLabelView) view.findViewById(AppIds.km_ltw_axed_vdcunSmuwt);
        holder.startValue = (ValueLabelView) view.findViewById(AppIds.km_ltw_axed_vdcunCnlwezn);
        holder.targetValue = (ValueLabelView) view.findViewById(AppIds.km_ltw_axed_vdcunTtllef);
        holder.notesLayout = (LinearLayout) view.findViewById(AppIds.km_csduwjxgk_pzsbigaMemmdvwl);
        holder.notesText = (TextViewExtended) view.findViewById(AppIds.km_csduwjxgk_pzsbigaMemmdvwl_gvsl);
        holder.actionButton = (Button) view.findViewById(AppIds.km_csduwjxgk_pzsbigaMemmdvwl_dudBtg);
        holder.clickable = view.findViewById(AppIds.km_ltw_axed_mheu);
        return holder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final GoalDetails details = items.get(i);
        GoalViewHolder holder = (GoalViewHolder) viewHolder;

        // Goals with an indicator use its title from AppServices; the rest fall back to the
        // measure's locale name.
        holder.title.setText(details.goal.getIndicator() != null
                ? AppServices.getIndicatorTitle(appComponent, details.goal.getIndicator())
                : details.goal.getMeasure().getLocaleName());

        MeasureValueHolder startValue = details.goal.getStartValue();
        if (startValue != null){
            holder.currentValue.setValueText(appComponent.parent.getFormatters().format(startValue).toString());
        }
        else{
            holder.currentValue.setValueText("-");
        }

        MeasureValueHolder latestEntry = details.latestEntry;
        if (latestEntry != null){
            holder.startValue.setValueText(appComponent.parent.getFormatters().format(latestEntry).toString());
        }
        else{
            holder.startValue.setValueText("-");
        }

        double percent = 0;
        // The change needs both values: it is the latest entry minus the start value, using only
        // the first numeric component, wrapped in the goal's quantity and unit for formatting.
        if(startValue != null && latestEntry != null){
            MeasureValueHolder start = details.goal.getStartValue();
            MeasureValueHolder current = details.latestEntry;
            double changes = current.getDouble(0) - start.getDouble(0);
            ValueImpl changeValue = details.goal.getQuantity().withValue(changes, details.goal.getUnit());
            Double d = (Double) changeValue.value;
            // Positive changes get an explicit "+" prefix; a change of exactly zero hides the
            // label, as does a missing value in the outer else.
            if (d < 0){
                holder.changeText.setVisibility(View.VISIBLE);
                holder.changeText.setText(appComponent.parent.getValueFormatter().format(changeValue).toString());
            }
            else if (d > 0){
                holder.changeText.setVisibility(View.VISIBLE);
                holder.changeText.setText("+" +
                        appComponent.parent.getValueFormatter().format(changeValue).toString());
            }
            else{
                holder.changeText.setVisibility(View.GONE);
            }
        }
        else{
            holder.changeText.setVisibility(View.GONE);
        }

        String temp = appComponent.parent.getFormatters().format(details.goal.getTargetValue()).toString();
        holder.targetValue.setValueText(temp);

        // share of the distance from the start value to the target that is already covered
        if (startValue != null && details.latestEntry != null){
            MeasureValueHolder start = details.goal.getStartValue();
            MeasureValueHolder target = details.goal.getTargetValue();
            double sum = start.getDouble(0) - target.getDouble(0);
            if (sum != 0){
                double current1 = details.latestEntry.getDouble(0) - details.goal.getTargetValue().getDouble(0);
                // This works out to (start - latest) / (start - target). Start 80, target 70,
                // latest 76 gives sum 10, current1 6 and ratio 0.4. A rising goal with start 60,
                // target 70, latest 64 gives (-10 + 6) / -10 = 0.4. Equal start and target skip
                // the division and leave percent at 0.
                double ratio = (sum - current1)/sum;
                // Moving away from the target yields a negative ratio, which is dropped so percent
                // stays 0.
                if (ratio > 0){
                    percent = ratio;
                }
            }
        }

        // Overshooting keeps the arc at 100 while the text shows the real share: latest 68 with
        // start 80 and target 70 gives ratio 1.2, an arc of 100 and the text "120%". A ratio of
        // 0.456 gives an arc of 45 but the text "46%".
        if (percent < 1){
            holder.progress.setProgress((int) (percent*100));
        }
        else{
            holder.progress.setProgress(100);
        }
        temp = percentFormat.format(percent*100) + "%";
        holder.percentText.setText(temp);

        long startDate = details.goal.getStartDate();
        long currentTime = System.currentTimeMillis();
        // Counts whole days since the start, truncated by integer division by the milliseconds in
        // a day, so 36 hours shows 1.
        temp = String.valueOf((int)((currentTime - startDate)/86400000L));
        holder.daysElapsed.setValueText(temp);

        // An end date of 0 or less means no deadline and hides the days-left label.
        if (details.goal.getEndDate() > 0){
            holder.daysLeft.setVisibility(View.VISIBLE);
            currentTime = System.currentTimeMillis();
            int daysLeft = (int)((details.goal.getEndDate() - currentTime)/86400000L);
            // Past deadlines show 0 instead of a negative count; truncation also makes a deadline
            // 12 hours away read 0.
            if (daysLeft <=0) {
                daysLeft = 0;
            }
            holder.daysLeft.setValueText(String.valueOf(daysLeft));
    }
        else{
            holder.daysLeft.setVisibility(View.GONE);
        }

            // Listeners are replaced on every bind so a recycled holder never acts on the goal it
            // showed before.
            holder.itemView.setOnClickListener(new DeleteClickListener(this, details));

        holder.clickable.setOnClickListener(new OverflowMenuListener(this, details));
        List<MeasureDb> measures = details.measures;
        // Hides the notes row when there are no related measures; the action button only gets its
        // listener in the visible branch.
        if (!(!measures.isEmpty())){
            holder.notesLayout.setVisibility(View.GONE);
        }
        else{
            holder.notesLayout.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // Joins display names with ", " and no leading separator, then prefixes them with the
            // label string and a space.
            for (ColoredDefinition k: measures)
            {
                if (builder.length() > 0)
                {
                    builder.append(", ");
                }
                builder.append(DriveUtils.getDisplayName(k, appComponent));
            }
            temp = appComponent.getString(StringResourceIds.km_csduwjxgks_dibsbhl_yyjwmkepvnc_wyxc) + " " + builder;
            holder.notesText.setText(temp);
            temp = appComponent.getString(StringResourceIds.lx_vztfiw_swd);
            holder.actionButton.setText(temp);
            holder.actionButton.setOnClickListener(new StatsClickListener(this, details));
        }
    }

    /**
     * Holds the card's subviews, filled in by onCreateViewHolder after construction.
     */
    public final class GoalViewHolder extends RecyclerView.ViewHolder {

        public TextViewExtended title;
        public ValueLabelView currentValue;
        public ValueLabelView startValue;
        public TextViewExtended percentText;
        public TextViewExtended changeText;
        public TextViewExtended notesText;
        public ValueLabelView daysElapsed;
        public ValueLabelView daysLeft;
        public ValueLabelView targetValue;
        public ArcProgress progress;
        public Button actionButton;
        public LinearLayout notesLayout;
        public View clickable;

        public GoalViewHolder(View v) {
            super(v);
        }
    }
}
