package com.velsario.ifestarms.event;

import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

import ad.splash.render.BusManager;

/**
 * For tests: the fortune events posted on the app's bus while the test runs.
 */
public class PostedFortuneEvents extends ExternalResource {

    public final List<CCModifyFortuneInfoEvent> posted = new ArrayList<>();

    @Override
    protected void before() {
        BusManager.getInstance().register(this);
    }

    @Override
    protected void after() {
        BusManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(CCModifyFortuneInfoEvent event) {
        posted.add(event);
    }
}
