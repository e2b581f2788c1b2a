/*
 * Shows the category screen as two fragments, a first-level menu on the left and its detail list
 * on the right, once the application-wide category data holds three non-empty levels. onResume
 * checks that data and then either creates the pair or requests the data with the HTTP_GetKinds
 * event. onEventRunEnd stores the returned data on the application and builds the pair when the
 * data is complete. The left fragment is linked to the right one so that choosing a category there
 * updates the right side.
 */
package com.dornevan.gwsc.ui.kinds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.GWSharedPreferenceDefine;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.KindsLevel;
import com.dornevan.gwsc.ui.kinds.fragment.KindsLeftMenuFragment;
import com.dornevan.gwsc.ui.kinds.fragment.KindsRightInfoFragment;
import com.dornevan.gwsc.ui.search.SearchActivity;

public class KindsActivity extends XBaseActivity
{
	KindsLeftMenuFragment leftMenuFragment;
	
	KindsRightInfoFragment rightInfoFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Saved fragments are not restored: they would read the category list before it is loaded
		// again, and onResume builds them anew once it is there.
		super.onCreate(null);

		// Tapping the search field only opens SearchActivity; no text is read here.
		findViewById(R.id.etSearch).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SystemUtils.launchActivity(KindsActivity.this,SearchActivity.class);
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
			
		// The category data lives on GWApplication and outlasts this activity, so once it has
		// loaded, later visits reuse it without sending another request.
		if(isComplete(((GWApplication)getApplication()).getKindsList()))
		{
			// The pair is created only on the first resume with complete data; later resumes reuse
			// the same fragments.
			if(leftMenuFragment==null){
				leftMenuFragment = new KindsLeftMenuFragment();
				setFragment(R.id.kinds_left_menu_frame,leftMenuFragment);
				
				rightInfoFragment = new KindsRightInfoFragment();
				setFragment(R.id.kinds_right_info_frame,rightInfoFragment);
				
				// Only stores the reference. The left fragment's adapter calls setKindsId on the
				// right fragment when it binds its first row.
				leftMenuFragment.setAssociatedFragment(rightInfoFragment);
			}
					
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			
			transaction.show(leftMenuFragment);
			transaction.show(rightInfoFragment);
					
		}
		else
		{
			// While the data is missing or incomplete, each resume sends another request and the
			// screen stays empty until the event returns.
			pushEvent(GWEventCode.HTTP_GetKinds);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event)
	{
		super.onEventRunEnd(event);
		
		if (event.getEventCode() == GWEventCode.HTTP_GetKinds)
		{
			if (event.isSuccess())
			{
				// Stored even when incomplete, so the next onResume sees it fail the check and
				// requests again.
				KindsLevel kindsLevel = event.findReturnParam(KindsLevel.class);
				((GWApplication)getApplication()).setKindsList(kindsLevel);
				
				// Any empty level means no fragments are built.
				if (!isComplete(kindsLevel))
				{
					return;
				}
				
				// Rebuilt on each successful non-empty load, replacing any pair created earlier in onResume.
				leftMenuFragment = new KindsLeftMenuFragment();
				setFragment(R.id.kinds_left_menu_frame,leftMenuFragment);
				
				rightInfoFragment = new KindsRightInfoFragment();
				setFragment(R.id.kinds_right_info_frame,rightInfoFragment);
				
				leftMenuFragment.setAssociatedFragment(rightInfoFragment);
			}
			else
			{
				
				// The toast text comes from GWSharedPreferenceDefine.getIntValue for the key
				// failurercode, with resultcode_unkown passed as the default.
				mToastManager.show(GWSharedPreferenceDefine.getIntValue("failurercode",R.string.resultcode_unkown));
			}
		}
	}
	
	/** True when all three category levels are loaded and non-empty. */
	private static boolean isComplete(KindsLevel kindsLevel)
	{
		// The null test short-circuits, so the level getters are only called on an existing
		// object.
		return kindsLevel != null && kindsLevel.getLevel1().size() != 0
				&& kindsLevel.getLevel2().size() != 0 && kindsLevel.getLevel3().size() != 0;
	}
	
	private void setFragment(int fragmentID,Fragment fragment)
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes whatever fragment is already in the frame, so the pair rebuilt after a
		// load swaps out any earlier one.
		transaction.replace(fragmentID, fragment);
		// commit is scheduled rather than run at once, so the fragment views are created later on
		// the main thread.
		transaction.commit();
	}
}
