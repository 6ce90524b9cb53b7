package standin;

class UserApi {

	static void register() {
	}
}
