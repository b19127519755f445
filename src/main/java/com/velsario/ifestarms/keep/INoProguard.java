/*
 * Empty marker interface that declares no methods, so implementing it adds no behaviour.
 */
package com.velsario.ifestarms.keep;

public interface INoProguard {
}
