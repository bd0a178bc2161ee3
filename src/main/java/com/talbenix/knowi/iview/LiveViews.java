/*
 * View callbacks for joining a test live and starting a push.
 */
package com.talbenix.knowi.iview;

import com.talbenix.knowi.model.LiveStartModel;

public interface LiveViews {
    void joinTestLive(LiveStartModel model);

    void startPush(String room_id);
}
