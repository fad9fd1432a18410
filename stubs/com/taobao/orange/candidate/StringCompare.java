// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): string comparison of candidate values.
package com.taobao.orange.candidate;

public class StringCompare extends DefCandidateCompare {
}
