/*
 * Pages one RecommendInfoFragment per tag. getItem delegates to getFragment, which creates each
 * fragment on first request with the tag's id as the "tagId" argument. The fragment is then kept
 * in a map, so later requests for the same position return the same instance.
 */
package com.calmefen.vrplayer.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calmefen.vrplayer.entity.TagEntity;
import com.calmefen.vrplayer.fragment.RecommendInfoFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendPagerAdapter extends FragmentPagerAdapter {

    private List<TagEntity> tags;
    /**
     * Keyed by page position rather than tag id, so entries match the tags list only while its
     * order is unchanged.
     */
    private Map<Integer, RecommendInfoFragment> fragments;

    public RecommendPagerAdapter(FragmentManager fragmentManager, List<TagEntity> tags) {
        super(fragmentManager);

        this.tags = tags;
        fragments = new HashMap<>();
    }

    public RecommendInfoFragment getFragment(int pos) {

        RecommendInfoFragment fragment = fragments.get(pos);
        if(fragment == null) {

            fragment = new RecommendInfoFragment();
            Bundle bundle = new Bundle();
            // The arguments are set before the fragment is returned, since Fragment.setArguments
            // must be called before attachment.
            bundle.putLong("tagId", tags.get(pos).getId());
            fragment.setArguments(bundle);
            fragments.put(pos, fragment);
        }

       return fragment;
    }

    @Override
    public int getCount() {
        return this.tags.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
