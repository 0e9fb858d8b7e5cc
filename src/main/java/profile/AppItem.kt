package profile

/** The app's description that BaseApp.getItem() hands out (App gives appitem.DefaultAppItem). */
interface AppItem
