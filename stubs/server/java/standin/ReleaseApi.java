package standin;

class ReleaseApi {

	static void register() {
	}
}
