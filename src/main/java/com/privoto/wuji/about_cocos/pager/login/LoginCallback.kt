/*
 * Declares an empty interface that serves as the type of the registry's shared login callback.
 */
package com.privoto.wuji.about_cocos.pager.login

interface LoginCallback
