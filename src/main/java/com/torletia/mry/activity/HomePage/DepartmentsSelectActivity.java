/*
 * Shows a two-column department picker and, once a consistent choice is confirmed, hands the
 * chosen department id to readyGo with DoctorIntroduceActivity. init loads a flat department list
 * from the server, builds a parent-to-children tree from it and passes it to initView, which draws
 * parents on the left and the highlighted parent's children on the right. selectedIds is shared by
 * every click listener and by click: key 0 is the highlighted parent, key 1 the chosen child and
 * key 2 that child's parent. Confirming requires all three keys to be set and keys 0 and 2 to
 * match.
 */
package com.torletia.mry.activity.HomePage;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.model.SortDepartmentsModel;
import com.torletia.mry.model.SortHealthModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DepartmentsSelectActivity extends BaseActivity
{
	@Bind(R.id.toolbar)
	TitleBar mToolbar ;
	@Bind(R.id.contentParent)
	LinearLayout mContentParent ;

	@BindColor(R.color.colorTheme)
	int colorTheme ;
	@BindColor(R.color.colorTitle)
	int colorTitle ;

	LayoutInflater inflater ;
	int textSize = DensityUtil.getPercentWidthSize(30);
	int marginSpace = DensityUtil.getPercentWidthSize(20);
	/**
	 * Marks a selectedIds key as not yet chosen.
	 */
	int NO_SELECTED = -1 ;
	SparseIntArray selectedIds = new SparseIntArray(3);
	ArrayList<SortDepartmentsModel> models = new ArrayList<>();

	int parentId ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_by);
	}

	@Override
	protected void initView()
	{
		// All three keys start unset, so click refuses a tap that arrives before the server data
		// has been drawn.
		selectedIds.put(0 ,NO_SELECTED);
		selectedIds.put(1 ,NO_SELECTED);
		selectedIds.put(2 ,NO_SELECTED);
		inflater = LayoutInflater.from(mContext);
		init();
	}

	@OnClick(R.id.actionBarMenuText)
	public void click(){
		// Keys 0 and 2 differ when the user highlights another parent after picking a child:
		// picking child 9 under parent 5 gives 5, 9, 5, then tapping parent 7 gives 7, 9, 5, and
		// confirming is refused until a child of 7 is picked.
		if (selectedIds.get(0) == NO_SELECTED || selectedIds.get(1) == NO_SELECTED || selectedIds.get(2) == NO_SELECTED || (selectedIds.get(0) != selectedIds.get(2))){
			showMsg("请正确选择选项");
		}else{
			Bundle bundle = new Bundle();
			bundle.putInt("departmentId" ,selectedIds.get(1));
			readyGo(DoctorIntroduceActivity.class ,bundle);
		}
	}

	private void init(){
		User user = UserHelper.getInstance().getOnLineUser();
		// Without an online user nothing is requested or drawn, so the keys stay unset and click
		// keeps refusing.
		if (user.isNot()){
			showMsg("请先登录");
			return;
		}
		// The request runs on the io scheduler and its result is observed on the main thread,
		// where the views are built.
		ResultService.getInstance().getApi().qryorgchild("1")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.compose(this.<JsonObject>bindToLifecycle())
				.subscribe(new Action1<JsonObject>() {
					@Override
					public void call(JsonObject jsonObject)
					{
						KLog.i(jsonObject);
						JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
						if (util.isFailed()){
							showMsg(util.msg());
						}else
						{
							KLog.json(util.optString("child"));
							List<SortDepartmentsModel.DepartmentsModel> child = util.optModelList("child" ,new TypeToken<List<SortDepartmentsModel.DepartmentsModel>>(){}.getType());

							// parentId is read from the last element before the list is altered,
							// and it is passed on to initView as maxParentId.
							parentId = child.get(child.size() - 1).getParentId();
							models.clear();
							// The first element is taken as the root. Its id marks the top level
							// and it is dropped from the list, so the list must be non-empty.
							int startId = child.get(0).getId() ;
							child.remove(0);
							// Removing through the iterator moves each direct child of the root
							// into models and leaves only deeper entries for the next loop,
							// without a ConcurrentModificationException.
							Iterator<SortDepartmentsModel.DepartmentsModel> iterator = child.iterator();
							while (iterator.hasNext()){
								SortDepartmentsModel.DepartmentsModel department = iterator.next();
								if (department.getParentId() == startId){
									SortDepartmentsModel m = new SortDepartmentsModel();
									m.model = department ;
									models.add(m);
									iterator.remove();
								}
							}
							// Each remaining entry is attached to the top-level item whose id
							// equals its parentId. For example, from [1 (root), 2 and 3 under 1, 4
							// under 2, 6 under 5] the tree is 2 → [4] and 3 → [], and 6 is dropped
							// because no top-level item has id 5.
							for (SortDepartmentsModel.DepartmentsModel m : child){
								for (SortDepartmentsModel model : models)
								{
									if (m.getParentId() == model.model.getId()){
										model.list.add(m);
									}
								}
							}
							initView(models ,parentId);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						JsonUtil.showError(mContext ,throwable);
					}
				});
	}

	private void initView(ArrayList<SortDepartmentsModel> models ,int maxParentId){
		// Clearing first lets a repeated load rebuild the columns instead of appending to them.
		mContentParent.removeAllViews();
		// The defaults select the first parent and its first child, with key 2 equal to key 0, so
		// click succeeds without any tap. This needs at least one parent, and the first parent
		// must have a child.
		selectedIds.put(0 , models.get(0).model.getId());
		selectedIds.put(1 ,models.get(0).list.get(0).getId());
		selectedIds.put(2 , models.get(0).model.getId());

		final ScrollView leftScrollView = new ScrollView(mContext);
		final LinearLayout leftLayout = new LinearLayout(mContext);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		leftScrollView.addView(leftLayout);
		// Width 0 with weight 1 gives each column half the row; the 1 px right margin leaves a gap
		// between the columns.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams( 0 ,LinearLayout.LayoutParams.MATCH_PARENT);
		leftParams.weight = 1 ;
		leftParams.rightMargin = 1 ;
		mContentParent.addView(leftScrollView ,leftParams);

		final ScrollView rightScrollView = new ScrollView(mContext);
		final LinearLayout rightLayout = new LinearLayout(mContext);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightScrollView.addView(rightLayout);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0 ,LinearLayout.LayoutParams.MATCH_PARENT);
		rightParams.weight = 1 ;
		mContentParent.addView(rightScrollView ,rightParams);


		for (final SortDepartmentsModel model : models)
		{
			TextView text = getText();
			text.setText(model.model.getName());
			leftLayout.addView(text);
			text.setSelected(selectedIds.get(0) == model.model.getId());
			text.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only one left item stays highlighted. Key 0 changes here, but key 2 keeps
					// the previous child's parent until a child in this column is tapped.
					int j = leftLayout.getChildCount();
					for (int i = 0 ; i < j ;i ++){
						leftLayout.getChildAt(i).setSelected(false);
					}
					v.setSelected(true);
					selectedIds.put(0 ,model.model.getId());
					rightLayout.removeAllViews();
					for (final SortDepartmentsModel.DepartmentsModel m : model.list){
						TextView view = getText();
						view.setText(m.getName());
						rightLayout.addView(view);
						// A child stays highlighted when its parent is reopened, because key 1
						// still holds its id.
						view.setSelected(selectedIds.get(1) == m.getId());
						view.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								int j = rightLayout.getChildCount();
								for (int i = 0 ; i < j ;i ++){
									rightLayout.getChildAt(i).setSelected(false);
								}
								v.setSelected(true);
								// Keys 1 and 2 are updated together, so key 2 always names the
								// parent of the chosen child.
								selectedIds.put(1 ,m.getId());
								selectedIds.put(2 ,m.getParentId());
							}
						});
					}
				}
			});
		}

		// The right column first shows the default parent's children, wired the same way as in the
		// left-click handler.
		rightLayout.removeAllViews();
		for (final SortDepartmentsModel.DepartmentsModel m : models.get(0).list){
			TextView view = getText();
			view.setText(m.getName());
			rightLayout.addView(view);
			view.setSelected(selectedIds.get(1) == m.getId());
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int j = rightLayout.getChildCount();
					for (int i = 0 ; i < j ;i ++){
						rightLayout.getChildAt(i).setSelected(false);
					}
					v.setSelected(true);
					selectedIds.put(1 ,m.getId());
					selectedIds.put(2 ,m.getParentId());
				}
			});
		}
	}

	/**
	 * Builds the same two columns for SortHealthModel data. Unlike initView, the starting
	 * selection is the fixed ids 1, 2 and 1, so items are highlighted only where those ids occur
	 * in the data.
	 */
	private void initHealthView(ArrayList<SortHealthModel> models ,int maxParentId){
		mContentParent.removeAllViews();
		selectedIds.put(0 , 1);
		selectedIds.put(1 ,2);
		selectedIds.put(2 , 1);

		final ScrollView leftScrollView = new ScrollView(mContext);
		final LinearLayout leftLayout = new LinearLayout(mContext);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		leftScrollView.addView(leftLayout);
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams( 0 ,LinearLayout.LayoutParams.MATCH_PARENT);
		leftParams.weight = 1 ;
		leftParams.rightMargin = 1 ;
		mContentParent.addView(leftScrollView ,leftParams);

		final ScrollView rightScrollView = new ScrollView(mContext);
		final LinearLayout rightLayout = new LinearLayout(mContext);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightScrollView.addView(rightLayout);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0 ,LinearLayout.LayoutParams.MATCH_PARENT);
		rightParams.weight = 1 ;
		mContentParent.addView(rightScrollView ,rightParams);


		for (final SortHealthModel model : models)
		{
			TextView text = getText();
			text.setText(model.model.getName());
			leftLayout.addView(text);
			text.setSelected(selectedIds.get(0) == model.model.getId());
			text.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int j = leftLayout.getChildCount();
					for (int i = 0 ; i < j ;i ++){
						leftLayout.getChildAt(i).setSelected(false);
					}
					v.setSelected(true);
					selectedIds.put(0 ,model.model.getId());
					rightLayout.removeAllViews();
					for (final SortHealthModel.HealthModel m : model.list){
						TextView view = getText();
						view.setText(m.getName());
						rightLayout.addView(view);
						view.setSelected(selectedIds.get(1) == m.getId());
						view.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								int j = rightLayout.getChildCount();
								for (int i = 0 ; i < j ;i ++){
									rightLayout.getChildAt(i).setSelected(false);
								}
								v.setSelected(true);
								selectedIds.put(1 ,m.getId());
								selectedIds.put(2 ,m.getParentId());
							}
						});
					}
				}
			});
		}

		rightLayout.removeAllViews();
		for (final SortHealthModel.HealthModel m : models.get(0).list){
			TextView view = getText();
			view.setText(m.getName());
			rightLayout.addView(view);
			view.setSelected(selectedIds.get(1) == m.getId());
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int j = rightLayout.getChildCount();
					for (int i = 0 ; i < j ;i ++){
						rightLayout.getChildAt(i).setSelected(false);
					}
					v.setSelected(true);
					selectedIds.put(1 ,m.getId());
					selectedIds.put(2 ,m.getParentId());
				}
			});
		}
	}

	/**
	 * Inflated with a null root so the column's addView applies its own layout params. Text size
	 * and horizontal padding both use textSize in pixels, and vertical padding uses marginSpace.
	 */
	public TextView getText(){
		TextView v = (TextView) inflater.inflate(R.layout.item_menu_text ,null);
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX ,textSize);
		v.setPadding(textSize ,marginSpace ,textSize ,marginSpace);
		return v ;
	}
}
