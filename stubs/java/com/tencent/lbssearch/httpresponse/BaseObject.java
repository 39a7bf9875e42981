/*
 * Stand-in for the maker's place search SDK: the base of its answers.
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
