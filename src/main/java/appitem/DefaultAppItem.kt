package appitem

import profile.AppItem

/** The app's own item, handed out by App.getItem(). */
class DefaultAppItem : AppItem
