/*
 * Declares an empty class with no members or behavior.
 */
package com.privoto.wuji.remote.model

class StabilityMarker
