/*
 * Holds three timestamps and a count, each starting at -1 until set.
 */
package unnamed;

class StreamTimes {

	StreamTimes() {
		this.firstTime = -1L;
		this.secondTime = -1L;
		this.thirdTime = -1L;
		this.count = -1;
	}

	long firstTime;
	long secondTime;
	long thirdTime;
	int count;
}
