package cn.com.cyvonex.libs.rookieconfig.condidate;

/** Candidate values compared as text. */
public class VKStringCompare extends VKDefCandidateCompare {
}
