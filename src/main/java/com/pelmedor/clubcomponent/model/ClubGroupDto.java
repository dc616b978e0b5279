/*
 * Gson-filled holder whose private TopicId and Name fields match the JSON keys; it is read-only
 * after parsing.
 */
package com.pelmedor.clubcomponent.model;

/**
 * A club's chat group, parsed from the association's CommunicationDesc.
 */
public class ClubGroupDto {
	private String TopicId;
	private String Name;

	public String getTopicId() {
		return TopicId;
	}

	public String getName() {
		return Name;
	}
}
