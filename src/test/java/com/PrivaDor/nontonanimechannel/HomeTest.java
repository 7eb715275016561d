package com.PrivaDor.nontonanimechannel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.fragments.FragmentRecent;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    @Test
    public void startShowsHomeAboveTheNavigation() {
        startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentRecent);
        request("/api/get_posts_update/");
    }

    @Test
    public void homeListsRecentEpisodesFromThePanel() {
        answers.put("/api/get_posts_update/", list(2, videos(1, 2)));
        startMain();
        RecyclerView recent = main.findViewById(R.id.recyclerView);
        assertEquals("Episode 1", ((TextView) child(recent, 0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerViewCategoryLatest).getVisibility());
    }

    @Test
    public void recentAsksForTheNextPageAtItsEnd() {
        answers.put("/api/get_posts_update/", list(40, videos(1, 15)));
        startMain();
        RecyclerView recent = main.findViewById(R.id.recyclerView);
        child(recent, 0);
        recent.scrollToPosition(14);
        idle(() -> requests.stream().anyMatch(r -> r.getPath().contains("get_posts_update") && r.getPath().contains("page=2")));
    }
}
