/*
 * Names the two identifier kinds, VKN and TCKN, with no extra data.
 */
package garveren.common.lib.edocument.models;

public enum IdType {
    VKN,
    TCKN
}
