/*
 * Shows one course as tabbed pages. onCreate reads the serialized Course from the launching
 * intent, starts the banner and runs LoadBookTask. For practice-enabled courses, LoadBookTask
 * loads the full course from the network or, when offline, from an internal file. On success the
 * task copies the partner details into the shared book field, builds the pages through
 * setupViewPager and links them to the TabLayout; otherwise an error dialog appears and no pages
 * are made. A tab listener then pauses the page being left, resumes the chosen one and swaps the
 * tab strip background.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bridedor.EnglishViaY.fragment.ListenFragment;
import com.bridedor.EnglishViaY.fragment.PracticeFragment;
import com.bridedor.EnglishViaY.fragment.QuizFragment;
import com.bridedor.EnglishViaY.fragment.RecordFragment;
import com.bridedor.EnglishViaY.model.Course;
import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.ContentParser;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlayAudioBookActivity2 extends AppCompatActivity {
	Context				appContext;
	private Course		book;
	
	/**
	 * Index of the page the tab listener last treated as current. It starts at 0, the Listen page,
	 * and picks both the page to pause and the entry of tabBackgrounds.
	 */
	private int         selectedTab 	    = 0;
	/**
	 * One background per possible tab position. setupViewPager adds at most four pages, so every
	 * value selectedTab can take has an entry here.
	 */
	int[]               tabBackgrounds 		= {
			R.drawable.bg_tab_1,
			R.drawable.bg_tab_2,
			R.drawable.bg_tab_3,
			R.drawable.bg_tab_4
	};
		
	/* Ads */
	private RelativeLayout 	bannerContainer;
	private AdManager 		adManager;
	/* Material Design  */
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private ProgressBar 		progressBar;
	private TabPagerAdapter 	pagerAdapter;

	private void bindViews() {
		viewPager 		 	= (ViewPager) findViewById(R.id.view_pager);
		tabLayout 		 	= (TabLayout) findViewById(R.id.tabs);
		bannerContainer 	= (RelativeLayout) findViewById(R.id.banner_container);
		progressBar 	 	= (ProgressBar) findViewById(R.id.progressBar);
	}
	
	private void setupActionBar() {
		//To set up the action bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			Drawable upArrow = ContextCompat.getDrawable(this,R.drawable.abc_ic_ab_back_material);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
			getSupportActionBar().setTitle(book.getTitle());
		}
	}
		
	/**
	 * Practice-enabled courses (flag equal to 1) get Listen, Quiz, Practice and Record; any other
	 * value gets Listen alone. Every fragment receives the same book object, so this must run
	 * after LoadBookTask has copied the partner data into it.
	 */
	private void setupViewPager(ViewPager viewPager) {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		
		if(book.getPracticeEnabled() == 1) {
			pagerAdapter.addFragment(new ListenFragment(this,book,"Listen"), "Listen");
			pagerAdapter.addFragment(new QuizFragment(this,book,"Quiz"), "Quiz");
			pagerAdapter.addFragment(new PracticeFragment(this,book,"Practice"), "Practice");
			pagerAdapter.addFragment(new RecordFragment(this,book,"Record"), "Record");
		} 
		else {
			pagerAdapter.addFragment(new ListenFragment(this,book,"Listen"), "Listen");	
		}
		
		// Keeps every other page alive. With four pages the limit is 3, so no page is destroyed
		// while swiping; with one page, count minus one would be 0, so 1 is used instead.
		int totalPage = ( pagerAdapter.getCount() > 1 ) 
		               ? pagerAdapter.getCount() - 1 : 1;
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(totalPage);
	}
	
	public void stopAudio() {
		adManager.showInterstitial();
	}

	public void onQuizNext() {
		adManager.showInterstitial();
	}
		
	private class LoadBookTask extends AsyncTask<String, String, String> {
		Course loadedBook;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tabLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// The network source is tried first, and the internal file is read only when offline
			// and present. If the course has no practice pages, or neither source works,
			// loadedBook stays null.
			if(book.getPracticeEnabled() == 1 && loadedBook==null) {
				if(Utils.isNetworkConnected(appContext)) {
					loadedBook = ContentParser.parseBookJson(book.getBookSourceUrl());
				} 
				else if(Utils.internalFileExists(appContext, book.getCatalog(), book.getPageFileName())) {
					loadedBook = ContentParser.parseInternalWebBook(appContext, book.getCatalog(), book.getPageFileName());
				}	
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			
			// A practice-enabled course with no loaded data stops here. The pager never gets an
			// adapter, and the tabs stay hidden from onPreExecute.
			if(book.getPracticeEnabled() == 1 && loadedBook==null) {
				DialogHelper.showConfirmDialog(appContext, -1, -1, R.string.Alert_error_connecttion_message);
			} 
			else {
				runOnUiThread(new Runnable(){
					public void run(){
						// The partner names, thumbnails and media come only from the loaded copy,
						// so they are written onto book before any fragment is built from it.
						if(book.getPracticeEnabled() == 1 && loadedBook!=null) {
							book.setPartnerAName(loadedBook.getPartnerAName());
							book.setPartnerAThumbUrl(loadedBook.getPartnerAThumbUrl());
							book.setPartnerAMediaUrl(loadedBook.getPartnerAMediaUrl());
							book.setPartnerBName(loadedBook.getPartnerBName());
							book.setPartnerBThumbUrl(loadedBook.getPartnerBThumbUrl());
							book.setPartnerBMediaUrl(loadedBook.getPartnerBMediaUrl());
						}
						setupViewPager(viewPager);
						tabLayout.setupWithViewPager(viewPager);
						// Tabs show only when there is more than one page, so a Listen-only course
						// has no tab strip.
						if(viewPager.getAdapter().getCount() > 1) {
							tabLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Counts each back navigation, including the home arrow, which reaches here through
		// onOptionsItemSelected.
		OnlineConfig.interstitialFrameCounter++;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_audio_book2);
		// The course must arrive under the extra key "sampleObject", because setupActionBar reads
		// its title right after.
		book = (Course) getIntent().getSerializableExtra("sampleObject");
		
		setupActionBar();
		bindViews();
		// Start banner
		adManager = new AdManager(this);
		adManager.showBanner(bannerContainer);
		
		// Load audio object
		LoadBookTask loadTask = new LoadBookTask();
		loadTask.execute();
				
		// Example: moving from tab 0 to tab 2 calls onPause on the Listen page, sets selectedTab
		// to 2, applies bg_tab_3 and calls onResume on the Practice page. The first selection of
		// tab 0, while selectedTab is still 0, skips the pause but still resumes.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
		    @Override
		    public void onTabSelected(TabLayout.Tab select) {
		    	for (int i = 0; i < pagerAdapter.getCount(); i++) {
		    		select.getPosition();
		    	}
		        
		        if(selectedTab!=select.getPosition()) {
		        	pagerAdapter.getItem(selectedTab).onPause();
		        }

		        selectedTab = select.getPosition();
		        tabLayout.setBackgroundResource(tabBackgrounds[selectedTab]);
		        pagerAdapter.getItem(selectedTab).onResume();
		    }

			@Override
			public void onTabUnselected(TabLayout.Tab fTab) {
				
			}

			@Override
			public void onTabReselected(TabLayout.Tab fTab) {
				
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the screen adds no menu items of its own.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow enabled in setupActionBar acts as back, and the event is still passed on
		// to the superclass afterwards.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		adManager.loadInterstitial();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AdManager.hideBanner(bannerContainer);
	}
	
	public void hideBanner() {
		AdManager.hideBanner(bannerContainer);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Utils.log("--- onPrepareOptionsMenu ---");
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Holds fragments and titles as parallel lists in the order they are added, so position i
	 * gives both a page and its tab label.
	 */
	class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter 
	{
		private final List<Fragment> fragments = new ArrayList<Fragment>();
	    private final List<String> titles = new ArrayList<String>();

	    public TabPagerAdapter(FragmentManager fm)
	    {	       
	        super(fm);
	     
	    }

		@Override
		public Fragment getItem(int position) 
		{
			return fragments.get(position);
		}

		// A screen that the system recreates shows the fragments it restored; they take the place
		// of the new ones, so the tabs pause and resume what is shown.
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

	    @Override
	    public int getCount()
	    {
	        return fragments.size();
	    }

	    public void addFragment(Fragment fragment, String tabName) 
	    {
	        fragments.add(fragment);
	        titles.add(tabName);
	    }
	    @Override
	    public CharSequence getPageTitle(int position)
	    {
	    	return titles.get(position);
	    }
	   
	}
}
