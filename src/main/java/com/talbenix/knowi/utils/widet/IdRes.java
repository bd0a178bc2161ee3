/*
 * Declares an empty annotation type with no members, visible only inside this package.
 */
package com.talbenix.knowi.utils.widet;

@interface IdRes {
}
