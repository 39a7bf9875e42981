package com.tencent.gamehelper.content;

import com.tencent.gamehelper.ui.main.BaseContentFragment;

/**
 * The content pages a moments tab can hold: 1003 a web page at the url. The other kinds (1000,
 * 1001, 1002) are not known to the app's server yet and get no page.
 */
public class ContentFactory {

    public static class ContentFactoryParams {
        public int type;
        public String url;
    }

    public static BaseContentFragment create(ContentFactoryParams params) {
        if (params.type == 1003) {
            return WebContentFragment.newInstance(params.url);
        }
        return null;
    }
}
