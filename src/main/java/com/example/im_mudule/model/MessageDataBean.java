package com.example.im_mudule.model;

/**
 * Payload of a custom (non-text) chat message. CustomMessage keeps a field of this type; no
 * message kind in the live room fills it yet.
 */
public class MessageDataBean {
}
