package standin;

class BrowseApi {

	static void register() {
	}
}
