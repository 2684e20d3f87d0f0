package e.common.config.push

/** The push registration handed to PushHelper; the app passes a fresh one each time. */
class PushInfo
