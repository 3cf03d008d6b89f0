/*
 * Read-only settings for SPM tracking: a Nebula behavior switch with a spm-A blacklist, GPath size
 * limits, Torch stack retention hours, stay-time switches and a click-spm judging switch.
 */
package com.alipay.mobile.monitor.track.tracker.config;

public interface SpmTrackerConfig {

    boolean enableNebulaSpmBehavior();

    boolean isInNebulaSpmBehaviorBlackList(String spma);

    int getGPathMaxItemCount();

    int getGPathMaxLength();

    int getGPathSCMMaxLength();

    int getGPathExtMaxLength();

    int getTorchStackMaxRemainHours();

    boolean newStayTimeEnable();

    boolean useNewSatyTime();

    boolean isTorchJudgeClickSpm();
}
