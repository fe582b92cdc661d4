/*
 * Binds each GoalInfo into one row of a goals list, filling in the name, the start, current and
 * target values, the signed change, an arc with a percent label, the day counts and an optional
 * strip of missing measures. The owning GoalsListFragment builds the adapter and passes loaded
 * goals through setDate, which swaps the list and redraws every row. Clicks go back out: a row
 * click opens GoalEditFragment for that goal's id, while the menu button and the add-missing
 * button call back into the fragment with the bound GoalInfo.
 */
package com.drabedex.body.fragments.goals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.app.FragmentHolder;
import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.GoalInfo;
import com.drabedex.body.core.data.model.Measurable;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.body.fragments.indicators.IndicatorsRes;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.units.ValueImpl;
import com.drabedex.view.ValueLabelView;
import com.drabedex.view.text.TextViewExtended;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class GoalsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public        Context                          context;
	/**
	 * Starts as an empty list so getItemCount returns 0 until setDate supplies data.
	 */
	public        List<GoalInfo>                items            = new ArrayList<>();
	public        GoalsListFragment                mHistoryListFragment;
	/**
	 * The locale integer format rounds to a whole number, so a progress of 0.456 gives 45.6, which
	 * is shown as "46%".
	 */
	public final NumberFormat                     integerFormatter;
	public final LayoutInflater                   layoutInflater;
	public final FragmentHolder<Integer, Boolean> goalEditFragmentHolder;
	public final FragmentHelper                   helper;


	/**
	 * Reads the activity and helper from the fragment at construction, so the fragment must
	 * already be attached; it builds this adapter from onCreateView.
	 */
	public GoalsListAdapter(GoalsListFragment fragment) {
		this.mHistoryListFragment = fragment;
		context = mHistoryListFragment.getActivity();
		layoutInflater = LayoutInflater.from(this.context);
		helper = mHistoryListFragment.getHelper_2();
		goalEditFragmentHolder = helper.getFragmentChanger().getHolder(GoalEditFragment.class);
		integerFormatter = NumberFormat.getIntegerInstance();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * A goal tied to an indicator takes its display name from the indicator resources; any other
	 * goal uses the localized name of its measure.
	 */
	public final String getName(GoalInfo goalInfo) {
		GoalDb goal = goalInfo.getGoal();
		if (goal.getIndicator() != null) {
			return IndicatorsRes.getName(helper, goal.getIndicator());
		} else {
			return goalInfo.getMeasure().getLocaleName();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates MeasurementViewHolder.
		GoalInfo item = (GoalInfo) getItem(position);
		onBindViewHolder((MeasurementViewHolder) holder, position, item);
	}

	public final void onBindViewHolder(MeasurementViewHolder holder, int position, final GoalInfo goalInfo) {
		holder.name.setText(getName(goalInfo));
		MeasurementBase startMeasurement = goalInfo.getStartMeasurement();
		// A missing start or last measurement shows "-" rather than leaving a value from a
		// recycled row.
		if (startMeasurement != null) {
			holder.valueStart.setValueText(helper.getMeasurementFormatter().format(startMeasurement).toString());
		} else {
			holder.valueStart.setValueText("-");
		}

		MeasurementBase lastMeasurement = goalInfo.getLastMeasurement();
		if (lastMeasurement != null) {
			holder.valueCurrent.setValueText(helper.getMeasurementFormatter().format(lastMeasurement).toString());
		} else {
			holder.valueCurrent.setValueText("-");
		}

		// The change is shown only when both ends exist. It assumes the change value is a Double;
		// a null would fail on unboxing at the comparison.
		if (startMeasurement != null && lastMeasurement != null) {
			ValueImpl changeStartToCurrent = goalInfo.getChangeStartToCurrent();
			Double value = (Double) changeStartToCurrent.getValue();
			if (value < 0.0) {
				holder.progressTest2.setVisibility(View.VISIBLE);
				holder.progressTest2.setText(helper.getValueFormatter().format(changeStartToCurrent).toString());
			} else if (value > 0.0) {
				holder.progressTest2.setVisibility(View.VISIBLE);
				holder.progressTest2.setText("+" + helper.getValueFormatter().format(changeStartToCurrent).toString());
			} else {
				holder.progressTest2.setVisibility(View.GONE);
			}
		} else {
			holder.progressTest2.setVisibility(View.GONE);
		}
		GoalDb goal = goalInfo.getGoal();
		holder.valueTarget.setValueText(helper.getMeasurementFormatter().format(goal.getTargetValue()).toString());
		// Progress is a fraction. The arc is capped at 100 but the text is not: 1.25 draws a full
		// arc and reads "125%", while 0.457 truncates to 45 on the arc but rounds to "46%" in the
		// text.
		double progress = goalInfo.getProgress();
		if (progress < 1) {
			holder.progress.setProgress((int) (progress * 100));
		} else {
			holder.progress.setProgress(100);
		}
		holder.progressTest1.setText(integerFormatter.format(progress * 100) + "%");

		holder.daysPassed.setValueText(String.valueOf(goalInfo.getDaysPassed()));
		// The days-left label appears only for goals with an end date; it is hidden otherwise so a
		// recycled row does not keep an old count.
		if (goalInfo.hasEndDate()) {
			holder.daysLeft.setVisibility(View.VISIBLE);
			holder.daysLeft.setValueText(String.valueOf(goalInfo.getDaysLeft()));
		} else {
			holder.daysLeft.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind because rows are recycled, and each one captures
		// the current goalInfo so a reused view acts on the goal it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickItem(goalInfo.getGoal());
			}
		});
		holder.menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHistoryListFragment.onItemMenuClicked(v, goalInfo);
			}
		});
		List<MeasureDb> missingMeasures = goalInfo.getMissingMeasures();
		// Missing measure names are joined with ", " after a label; for example two measures give
		// "label A, B". The add listener is set only in this branch, and the strip is hidden
		// otherwise, so an old listener cannot be reached.
		if (!missingMeasures.isEmpty()) {
			holder.missingMeasures.setVisibility(View.VISIBLE);
			StringBuilder mb = new StringBuilder();
			for (Measurable measurable : missingMeasures) {
				if (mb.length() > 0) {
					mb.append(", ");
				}
				mb.append(BodyMonitorStrings.getMeasureName(measurable, helper));
			}
			holder.missingMeasuresDesc.setText(helper.getString(R.string.km_csduwjxgks_dibsbhl_yyjwmkepvnc_wyxc) + " " + mb);
			holder.missingMeasuresAddBtn.setText(helper.getString(R.string.lx_vztfiw_swd));
			holder.missingMeasuresAddBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHistoryListFragment.onMissingMeasuresAddClicked(goalInfo);
				}
			});
		} else {
			holder.missingMeasures.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the edit screen keyed by the goal's id, not by list position.
	 */
	public final void onClickItem(GoalDb goal) {
		goalEditFragmentHolder.show(goal.getId());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
		// Inflates against the parent for layout params without attaching, since RecyclerView
		// attaches rows itself. The tag stores the view type, which is 0 because getItemViewType
		// is not overridden.
		View view = layoutInflater.inflate(R.layout.km_ltw_axed, vg, false);
		view.setTag(i);
		return new MeasurementViewHolder(view);
	}

	/**
	 * Keeps the caller's list reference and refreshes all rows without computing a diff.
	 */
	public void setDate(List<GoalInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Looks up each child view once per inflated row so binding does no repeated findViewById
	 * calls.
	 */
	public class MeasurementViewHolder extends RecyclerView.ViewHolder {
		public TextViewExtended name;
		public ValueLabelView   valueTarget;
		public ValueLabelView   valueStart;
		public ValueLabelView   valueCurrent;
		public ValueLabelView   daysPassed;
		public ValueLabelView   daysLeft;
		public RelativeLayout   progressLay;
		public ArcProgress      progress;
		public TextViewExtended progressTest1;
		public TextViewExtended progressTest2;
		public LinearLayout     missingMeasures;
		public TextViewExtended missingMeasuresDesc;
		public Button           missingMeasuresAddBtn;
		public View             menuButton;

		private MeasurementViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.km_ltw_axed_ndde);
			daysPassed = itemView.findViewById(R.id.km_ltw_axed_ddpsPalmjd);
			daysLeft = itemView.findViewById(R.id.km_ltw_axed_ddpsLeyn);
			progressLay = itemView.findViewById(R.id.km_ltw_axed_pufgaelm_lms);
			progress = itemView.findViewById(R.id.km_ltw_axed_pufgaelm);
			progressTest1 = itemView.findViewById(R.id.km_ltw_axed_pufgaelm_tqmc_1);
			progressTest2 = itemView.findViewById(R.id.km_ltw_axed_pufgaelm_tqmc_2);
			valueStart = itemView.findViewById(R.id.km_ltw_axed_vdcunSmuwt);
			valueCurrent = itemView.findViewById(R.id.km_ltw_axed_vdcunCnlwezn);
			valueTarget = itemView.findViewById(R.id.km_ltw_axed_vdcunTtllef);
			missingMeasures = itemView.findViewById(R.id.km_csduwjxgk_pzsbigaMemmdvwl);
			missingMeasuresDesc = itemView.findViewById(R.id.km_csduwjxgk_pzsbigaMemmdvwl_gvsl);
			missingMeasuresAddBtn = itemView.findViewById(R.id.km_csduwjxgk_pzsbigaMemmdvwl_dudBtg);
			menuButton = itemView.findViewById(R.id.km_ltw_axed_mheu);
		}
	}
}
